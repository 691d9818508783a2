/*
 * Holds a color and a timestamp in milliseconds as a value whose equality, hash and string form
 * also cover the data field.
 */
package app.event;

public class Event {
    private int color;
    private long timeInMillis;
    private Object data;

    public Event(int color, long timeInMillis) {
        this.color = color;
        this.timeInMillis = timeInMillis;
    }

    public int getColor() {
        return color;
    }

    public long getTimeInMillis() {
        return timeInMillis;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Event event = (Event) o;

        if (color != event.color) return false;
        if (timeInMillis != event.timeInMillis) return false;
        // Two null data fields count as equal.
        return data != null ? data.equals(event.data) : event.data == null;

    }

    @Override
    public int hashCode() {
        int result = color;
        // Folds the 64-bit time into 32 bits by XORing its high and low halves, the same mixing
        // Long.hashCode uses, so equal events hash alike.
        result = 31 * result + (int) (timeInMillis ^ (timeInMillis >>> 32));
        result = 31 * result + (data != null ? data.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Event{" +
                "color=" + color +
                ", timeInMillis=" + timeInMillis +
                ", data=" + data +
                '}';
    }
}
