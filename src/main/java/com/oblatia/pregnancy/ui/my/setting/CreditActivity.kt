/*
 * Shows a credits screen that lists staff grouped by role in a RecyclerView, then slowly scrolls
 * to the bottom on its own. formatNameList turns each group in items into a title and a block of
 * names joined by line breaks. MainAdapter then shows one row per group. The inner layout manager
 * replaces the default smooth scroll with one whose pace comes from its speed field.
 */
package com.oblatia.pregnancy.ui.my.setting

import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.LinearSmoothScroller
import android.support.v7.widget.RecyclerView
import android.util.DisplayMetrics
import com.velmefen.yunqi.R
import com.oblatia.pregnancy.base.PregnancyActivity

class CreditActivity : PregnancyActivity() {
    /**
     * Through formatNameList this becomes an empty title and the text "\n\n\n\n", which is a row
     * with no names but four blank lines.
     */
    val emptyholder = listOf("", "", "", "", "")
    val developers = listOf("客户端", "Member 01", "Member 02", "Member 03", "Member 04", "Member 05", "Member 06", "Member 07", "Member 08", "Member 09", "Member 10", "Member 11",
            "Member 12", "Member 13", "Member 14", "Member 15")

    val sdevelopers = listOf("服务端", "Member 16", "Member 17", "Member 18", "Member 19", "Member 20", "Member 21", "Member 22")
    val hdevelopers = listOf("H5", "Member 23")
    val testers = listOf("测试", "Member 24", "Member 25", "Member 26", "Member 27", "Member 28", "Member 29", "Member 30", "Member 31")
    val product = listOf("产品", "Member 32", "Member 33", "Member 34", "Member 35")
    val UI = listOf("UI", "Member 36", "Member 37")
    val UE = listOf("UE", "Member 38", "Member 39")
    val OPERATING = listOf("运营", "Member 40", "Member 41", "Member 42", "Member 43", "Member 44", "Member 45", "Member 46", "Member 47")

    /**
     * There are eleven groups, so the scroll started in onCreate targets index 10, the trailing
     * blank group.
     */
    val items = listOf(emptyholder,emptyholder, developers, sdevelopers, hdevelopers,testers,
             product, UI, UE, OPERATING,emptyholder  )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.credit_layout)

        titleBarCommon.setTitle("参与人员")
        titleBarCommon.setTitleBarColor(Color.WHITE)
        val recycleView : RecyclerView = findViewById(R.id.recycleview) as RecyclerView
        val manger = ScrollSpeedLinearLayoutManger(this)
        recycleView.setLayoutManager(manger)
        recycleView.setAdapter(MainAdapter(formatNameList(items)))
        // This runs 666 ms after it is posted and goes through the smoothScrollToPosition override
        // in ScrollSpeedLinearLayoutManger below.
        recycleView.postDelayed({recycleView.smoothScrollToPosition(items.size - 1)
        },666)

    }

    /**
     * Turns each group into a pair of its title (first entry) and the remaining names joined by line breaks.
     */
    fun formatNameList(list: List<List<String>>):List<List<String>>{
        val r= ArrayList<List<String>>(list.size)
        list.forEach {
            // Each group must hold at least one entry, or it[0] below throws; a group holding only
            // a title yields an empty name string.
            val category = it.drop(1)
            val builder = StringBuilder("")
            category.forEach {
                // Every name, the last one included, is followed by a line break, so ["H5",
                // "Member 23"] becomes ["H5", "Member 23\n"].
                builder.append(it+"\n")
            }
            r.add(listOf(it[0],builder.toString()))
        }
        return r
    }

    inner class ScrollSpeedLinearLayoutManger(private val context: Context) : LinearLayoutManager(context) {
        private var speed = 10f

        override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
            val smoothScroller = object : LinearSmoothScroller(recyclerView.context) {
                override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
                    return this@ScrollSpeedLinearLayoutManger.computeScrollVectorForPosition(targetPosition)
                }

                // Larger values make the scroll slower.
                override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                    // The result is milliseconds per pixel: speed 10 at density 2 gives 5 ms per
                    // pixel, so a 1000-pixel scroll takes about 5 seconds.
                    return speed / displayMetrics.density
                }
            }
            smoothScroller.setTargetPosition(position)
            startSmoothScroll(smoothScroller)
        }
    }

}
