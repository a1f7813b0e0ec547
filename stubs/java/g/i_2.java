// Stands for androidx.appcompat.app.AppCompatActivity (j = registerForActivityResult,
// i = getOnBackPressedDispatcher, a = its addCallback).
package g;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;

public class i_2 extends AppCompatActivity {
    public final d.f_2 j(ActivityResultContract contract, ActivityResultCallback callback) {
        return new d.f_2(registerForActivityResult(contract, callback));
    }

    public final i_2 i() {
        return this;
    }

    public final void a(LifecycleOwner owner, OnBackPressedCallback callback) {
        getOnBackPressedDispatcher().addCallback(owner, callback);
    }
}
