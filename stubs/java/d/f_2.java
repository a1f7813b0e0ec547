// Stands for androidx.activity.result.ActivityResultLauncher (M = launch).
package d;

import androidx.activity.result.ActivityResultLauncher;

public final class f_2 {
    private final ActivityResultLauncher launcher;

    public f_2(ActivityResultLauncher launcher) {
        this.launcher = launcher;
    }

    public void M(Object input) {
        launcher.launch(input);
    }
}
