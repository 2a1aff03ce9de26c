/*
 * Loads the user's red packets once, when the screen is set up, and lists them. initDataAndEvent
 * attaches the adapter and the empty text, then calls getMyRedPackets on an io thread with a
 * progress dialog shown until the stream ends. On the main thread the reply replaces packets,
 * which the adapter reads for each row. onDestroy disposes the kept subscription.
 */
package com.jalvitra.welreno.redpacket

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.TextView

import com.jalvitra.welreno.R
import com.jalvitra.welreno.data.AppDataManager
import com.welreno.ydlcommon.base.BaseActivity
import com.welreno.ydlcommon.http.RxUtils
import com.welreno.ydlcommon.http.ThrowableConsumer
import com.welreno.ydlcommon.remind.ToastHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The user's red packets, sent and received (only paid ones are sent), newest first.
 */
class MyRedPacketActivity : BaseActivity() {
    /**
     * Written only in the main-thread success callback, which is also the thread where the adapter
     * reads it.
     */
    private val packets = ArrayList<MyRedPacket>()
    private var load: Disposable? = null

    private val adapter = object : BaseAdapter() {
        override fun getCount() = packets.size

        override fun getItem(position: Int) = packets[position]

        override fun getItemId(position: Int) = position.toLong()

        // Type 1 reads "发给 who" with a minus and any other type reads "来自 who" with a plus, so
        // type 2 with money "5.00" shows "+5.00元". who falls back from name to uid, then to an
        // empty string.
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = convertView ?: LayoutInflater.from(parent.context).inflate(R.layout.item_my_red_packet, parent, false)
            val packet = packets[position]
            val who = packet.name ?: packet.uid ?: ""
            view.findViewById<TextView>(R.id.tv_packet_who).text = if (packet.type == 1) "发给 $who" else "来自 $who"
            view.findViewById<TextView>(R.id.tv_packet_title).text = packet.title
            view.findViewById<TextView>(R.id.tv_packet_money).text = (if (packet.type == 1) "-" else "+") + packet.money + "元"
            // time is in seconds while Date takes milliseconds, so 60 becomes 60000. Because time
            // is a Long, the product won't overflow an Int.
            view.findViewById<TextView>(R.id.tv_packet_time).text =
                    SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Date(packet.time * 1000))
            return view
        }
    }

    override fun layoutResId(): Int {
        return R.layout.activity_my_red_packet
    }

    override fun initDataAndEvent() {
        findViewById<ListView>(R.id.lv_red_packet).adapter = adapter
        findViewById<ListView>(R.id.lv_red_packet).emptyView = findViewById(R.id.tv_empty)
        // Kept hidden while the request runs; the success callback shows it only when the reply
        // holds no packets.
        findViewById<TextView>(R.id.tv_empty).visibility = View.GONE
        load = AppDataManager.getHttp().getMyRedPackets()
                .subscribeOn(Schedulers.io())
                .compose(RxUtils.resultData<List<MyRedPacket>>())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { showProgressDialog() }
                .doAfterTerminate { dismissProgressDialog() }
                .subscribe({ list ->
                    packets.clear()
                    // The list was cleared just above, so a reply replaces the rows instead of
                    // adding to them.
                    packets.addAll(list)
                    adapter.notifyDataSetChanged()
                    findViewById<TextView>(R.id.tv_empty).visibility = if (packets.isEmpty()) View.VISIBLE else View.GONE
                }, object : ThrowableConsumer() {
                    override fun accept(msg: String) {
                        ToastHelper.show(msg)
                    }
                })
    }

    override fun onDestroy() {
        // Keeps a late reply or error from touching this finished screen.
        load?.dispose()
        super.onDestroy()
    }
}
