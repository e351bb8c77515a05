package io.flutter.plugins.localauth

import android.content.DialogInterface
import androidx.fragment.app.DialogFragment

/** A dialog button action; kind 2 closes the alert and the fragment under it. */
class a_2(private val fragment: DialogFragment, private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        if (kind == 2 && fragment.isAdded) fragment.dismiss()
    }
}
