package com.vallavan.leadmanagement

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.api.ApiService
import app.api.AppStorage
import app.api.LoadCompanyCoroutine
import app.api.LoginSubmitCoroutine
import app.api.ServiceFactory
import app.api.Terms
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * Sign-in: server address, company code, user name and password. The company's wording is loaded
 * when the code field is left.
 */
class LoginActivity : AppCompatActivity() {
    private val lazyStorage = lazy(ServiceFactory(this, 3))
    lateinit var binding: Binding

    class Binding(root: View) {
        val serverInput: EditText = root.findViewById<EditText>(R.id.serverInput)!!
        val codeInput: EditText = root.findViewById<EditText>(R.id.codeInput)!!
        val usernameInput: EditText = root.findViewById<EditText>(R.id.usernameInput)!!
        val passwordInput: EditText = root.findViewById<EditText>(R.id.passwordInput)!!
        val errorText: TextView = root.findViewById<TextView>(R.id.errorText)!!
        val loginButton: MaterialButton = root.findViewById<MaterialButton>(R.id.loginButton)!!
        val progressBar: ProgressBar = root.findViewById<ProgressBar>(R.id.progressBar)!!
    }

    fun storage(): AppStorage = lazyStorage.value as AppStorage

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        binding = Binding(findViewById<View>(android.R.id.content)!!)
        val prefs = storage().prefs
        binding.serverInput.setText(prefs.getString("server", ""))
        binding.codeInput.setText(prefs.getString("company", ""))
        applyTerms(storage().terms())
        binding.codeInput.setOnFocusChangeListener { _, hasFocus -> if (!hasFocus) loadCompany() }
        binding.loginButton.setOnClickListener { submit() }
    }

    // The typed server is the one asked for the company's wording.
    private fun loadCompany() {
        storage().prefs.edit().putString("server", ApiService.serverAddress(binding.serverInput.text.toString())).apply()
        lifecycleScope.launch { LoadCompanyCoroutine(this@LoginActivity)() }
    }

    private fun submit() {
        binding.errorText.visibility = View.GONE
        binding.loginButton.isEnabled = false
        binding.progressBar.visibility = View.VISIBLE
        val task = LoginSubmitCoroutine(
            this, binding.serverInput.text.toString(), binding.usernameInput.text.toString().trim(),
            binding.passwordInput.text.toString(), normalizeCode(binding.codeInput.text.toString())
        )
        lifecycleScope.launch { task() }
    }

    fun applyTerms(terms: Terms) {
        binding.usernameInput.hint = "${terms.person} ID"
    }

    fun showError(message: String) {
        binding.errorText.text = message
        binding.errorText.visibility = View.VISIBLE
    }

    companion object {
        @JvmStatic
        fun normalizeCode(code: String): String = code.trim().uppercase(Locale.ROOT)
    }
}
