package com.lansano.otpublishers.headless.UI.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.camera.core.impl.o
import androidx.recyclerview.widget.RecyclerView
import colors.ColorUtils
import com.lansano.otpublishers.headless.Public.DataModel.OTConfiguration
import com.lansano.otpublishers.headless.R
import org.json.JSONArray
import vendordetails.VendorDetailsUiProperty

/**
 * A general vendor's description and SDKs: the description first (when there is one), then the title of the
 * SDK list and each SDK's name, in [textColor].
 */
class SdkListAdapter(
    val context: Context,
    val sdkNames: JSONArray,
    val textColor: String,
    val detailConfig: VendorDetailsUiProperty?,
    val otConfiguration: OTConfiguration?,
    val sdkListTitle: String?,
    val styleConfig: VendorDetailsUiProperty,
    val description: String,
) : RecyclerView.Adapter<SdkListAdapter.LineHolder>() {
    private val lines: List<String> = buildList {
        if (description.isNotEmpty()) add(description)
        if (!sdkListTitle.isNullOrEmpty()) add(sdkListTitle)
        for (index in 0 until sdkNames.length()) add(sdkNames.optString(index))
    }

    class LineHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun getItemCount(): Int = lines.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LineHolder =
        LineHolder(LayoutInflater.from(parent.context).inflate(R.layout.ot_text_item, parent, false) as TextView)

    override fun onBindViewHolder(holder: LineHolder, position: Int) {
        o.showHtml(context, holder.text, lines[position])
        holder.text.setTextColor(ColorUtils.parseColor(Color.BLACK, textColor))
        o.setFont(holder.text, styleConfig.detailsDescription.textStyle, otConfiguration)
    }
}
