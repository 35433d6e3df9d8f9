// Stand-in for the premium-helper SDK's rate dialog (service not served): a message and a button that
// closes it through the app's ClickListener.
package com.zipoapps.premiumhelper.ui.rate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.DialogFragment
import app.ui.bottomsheet.ClickListener

class e_2 : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        Button(requireContext()).apply {
            text = "Rate"
            setOnClickListener(ClickListener(this@e_2, 9))
        }
}
