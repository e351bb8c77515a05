package base

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** The TV consent screens' dialogs: sheets (BottomSheetDialog) that their show listeners open to full height. */
open class BaseDialogFragment : BottomSheetDialogFragment()
