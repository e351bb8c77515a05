package app.update

import it.dorrelix.betting.R
import it.dorrelix.betting.UpdateActivity

/** Tells on the update screen that the download failed. */
fun showDownloadError(activity: UpdateActivity) {
    activity.binding.rootView.setText(R.string.ota_error)
}
