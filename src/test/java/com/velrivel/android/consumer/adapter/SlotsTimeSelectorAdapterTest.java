/*
 * Checks that the slot adapter shows each StoreSlot as a radio row with its time range and date.
 * It also checks that tapping rows reports each tap to the listener and leaves only the tapped row
 * checked.
 */
package com.velrivel.android.consumer.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrivel.android.consumer.model.store.slot.StoreSlot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SlotsTimeSelectorAdapterTest {

    private static RadioButton row(RecyclerView list, int position) {
        // A RecyclerView that was never drawn binds no holders. Measuring and laying it out at a
        // fixed size makes the holder at the position exist.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return (RadioButton) list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void rowsShowTheSlotAndATapChecksOnlyThatRow() {
        Context context = RuntimeEnvironment.getApplication();
        List<Object[]> taps = new ArrayList<>();
        // The listener records each tap's view, position and slot for the checks below.
        SlotsTimeSelectorAdapter adapter = new SlotsTimeSelectorAdapter(context, (view, position, slot) -> taps.add(new Object[]{view, position, slot}));
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        List<StoreSlot> slots = Arrays.asList(new StoreSlot("2026-03-05", "14:00", "16:30"), new StoreSlot("2026-03-06", "09:00", "11:00"));
        adapter.updateList(slots);

        // The first slot's 24-hour times 14:00 and 16:30 show as 2:00 PM-4:30 PM, with the month
        // name and day on the next line.
        assertEquals("2:00 PM-4:30 PM\nMarch 5", row(list, 0).getText().toString());
        row(list, 0).performClick();
        RadioButton second = row(list, 1);
        second.performClick();

        assertEquals(2, taps.size());
        // The second recorded tap carries the clicked view, its position 1 and the very slot
        // object passed in.
        assertSame(second, taps.get(1)[0]);
        assertEquals(1, taps.get(1)[1]);
        assertSame(slots.get(1), taps.get(1)[2]);
        // Checking the second row unchecks the first. row() lays the list out again, so the
        // rebound state is what gets read.
        assertFalse(row(list, 0).isChecked());
        assertTrue(row(list, 1).isChecked());
    }
}
