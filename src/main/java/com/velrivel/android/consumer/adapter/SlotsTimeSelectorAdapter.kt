/*
 * Shows store slots as checkable time-slot rows that behave like a radio group. updateList
 * replaces the backing list and redraws every row. Each bound row shows its start and end times,
 * converted through DataHelper, above a reformatted date, and is checked when the slot's
 * selectedSlot flag is true. A click reports the bound position and slot to the listener, then
 * marks only the clicked slot as selected and redraws, so selection state lives in the StoreSlot
 * objects themselves.
 */
package com.velrivel.android.consumer.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.velrivel.android.consumer.databinding.ItemListTimeBinding
import com.velrivel.android.consumer.helper.DataHelper
import com.velrivel.android.consumer.helper.interfaces.RecyclerOnItemClickListener
import com.velrivel.android.consumer.model.store.slot.StoreSlot

import java.text.SimpleDateFormat
import java.util.ArrayList

class SlotsTimeSelectorAdapter(
    private val context: Context?,
    private val clickListener: RecyclerOnItemClickListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Keeps the caller's slot objects as given; handleRadioButtonCheck writes selectedSlot on them
     * directly.
     */
    private var list: List<StoreSlot> = ArrayList()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemListTimeBinding.inflate(LayoutInflater.from(context), parent, false)
        return HolderItem(binding)
    }

    override fun getItemCount(): Int = list.size
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (list.isNotEmpty()){
            val holderItem = holder as HolderItem
            holderItem.bindView(list[position], clickListener, position)
        }
    }

    inner class HolderItem(val binding: ItemListTimeBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bindView(
            storeSlot: StoreSlot,
            clickListener: RecyclerOnItemClickListener,
            position: Int
        ) {
            // Reads the slot date as year-month-day and shows it as full month name plus day on a
            // second line.
            val inputDate = SimpleDateFormat("yyyy-MM-dd")

            val outputDate = SimpleDateFormat("MMMM d")

            val parsedDate = inputDate.parse(storeSlot.date)


            val outputDateString = if(parsedDate != null) outputDate.format(parsedDate) else null

            binding.timeSlot.text = "${DataHelper.convert24Hrsto12hrs(storeSlot.slotStart)}-${DataHelper.convert24Hrsto12hrs(storeSlot.slotEnd)}\n$outputDateString"
            // A null selectedSlot counts as unchecked.
            if (storeSlot.selectedSlot != null) {
                binding.timeSlot.isChecked = storeSlot.selectedSlot!!
            } else {
                binding.timeSlot.isChecked = false
            }
            binding.timeSlot.setOnClickListener {
                clickListener.onClick(it, position, storeSlot)
                // Runs after the listener and uses the holder's current adapter position, not the
                // position captured at bind time.
                handleRadioButtonCheck(adapterPosition)
            }
        }

    }

    fun updateList(list: List<StoreSlot>) {
        this.list = list
        notifyDataSetChanged()
    }

    // Marks only the slot at the given position as selected.
    fun handleRadioButtonCheck(adapterPosition: Int) {
        // With three slots and position 1, the flags become false, true, false; a position outside
        // the list leaves all of them false.
        for (i in 0 until list.size) {
            if (i == adapterPosition) {
                list[i].selectedSlot = true
            } else {
                list[i].selectedSlot = false
            }
        }
        // Every row is redrawn so the previously checked item turns off.
        notifyDataSetChanged()
    }
}
