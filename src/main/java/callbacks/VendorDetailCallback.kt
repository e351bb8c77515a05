package callbacks

import androidx.fragment.app.Fragment

/** The list that opened a vendor's details, which refreshes its vendors when the details close. */
class VendorDetailCallback(val fragment: Fragment)
