package com.lansano.otpublishers.headless.UI.TVUI.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import colors.ColorUtils
import com.lansano.otpublishers.headless.R
import org.json.JSONArray

/** The IAB illustrations of a purpose, one text row each in [textColor]. */
class IllustrationAdapter(
    private val context: Context,
    private val textColor: String,
    private val illustrations: JSONArray,
    private val kind: Int
) : RecyclerView.Adapter<IllustrationAdapter.Holder>() {
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val text: TextView = view.findViewById(R.id.illustration_text)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.ot_tv_illustration_item, parent, false))

    override fun getItemCount() = illustrations.length()

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.text.text = illustrations.optString(position)
        holder.text.setTextColor(ColorUtils.parseColor(Color.GRAY, textColor))
    }
}
