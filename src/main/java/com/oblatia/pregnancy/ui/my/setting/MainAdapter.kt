/*
 * Shows each entry of items as one crew_item row, with the first string in the credit view and the
 * second in the name view.
 */
package com.oblatia.pregnancy.ui.my.setting

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.velmefen.yunqi.R

class MainAdapter(val items :List<List<String>>) : RecyclerView.Adapter<MainAdapter.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Each entry needs at least two strings, or credit[1] throws; entries from formatNameList
        // always have exactly two.
        val credit = items[position]
        (holder.view.findViewById(R.id.credit) as TextView).setText(credit[0])
        (holder.view.findViewById(R.id.name) as TextView).setText(credit[1])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(View.inflate(parent.context,R.layout.crew_item,null))
    }

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int {
        return items.size
    }


}
