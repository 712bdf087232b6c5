/*
 * A delivery slot. It keeps its date and its start and end times as the strings it is given, with
 * a flag for whether it is selected.
 */
package com.velrivel.android.consumer.model.store.slot;

/**
 * A delivery time slot: a date (yyyy-MM-dd) with 24-hour start and end times (HH:mm).
 */
public class StoreSlot {
    private String date;
    private String slotStart;
    private String slotEnd;
    /**
     * Boxed Boolean that the constructor leaves null, so null means never marked, which differs
     * from an explicit false. Callers must check for null before unboxing.
     */
    private Boolean selectedSlot;

    public StoreSlot(String date, String slotStart, String slotEnd) {
        this.date = date;
        this.slotStart = slotStart;
        this.slotEnd = slotEnd;
    }

    public String getDate() {
        return date;
    }

    public String getSlotStart() {
        return slotStart;
    }

    public String getSlotEnd() {
        return slotEnd;
    }

    public Boolean getSelectedSlot() {
        return selectedSlot;
    }

    public void setSelectedSlot(Boolean selectedSlot) {
        this.selectedSlot = selectedSlot;
    }
}
