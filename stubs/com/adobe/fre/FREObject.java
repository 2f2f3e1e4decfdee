// Stand-in for the Adobe AIR runtime's Java API (a host program, not rebuilt here): an
// ActionScript value handed to a native function. Reading it as another type, or reading a
// missing value, throws, as the runtime does on a type mismatch.
package com.adobe.fre;

public class FREObject {

    private final Object value;

    public FREObject(Object value) {
        this.value = value;
    }

    public String getAsString() {
        return as(String.class);
    }

    public boolean getAsBool() {
        return as(Boolean.class);
    }

    public int getAsInt() {
        return as(Integer.class);
    }

    private <T> T as(Class<T> type) {
        if (!type.isInstance(value)) {
            // Throws IllegalStateException, where the AIR runtime throws FRETypeMismatchException
            // on a type mismatch.
            throw new IllegalStateException("not a " + type.getSimpleName() + ": " + value);
        }
        return type.cast(value);
    }
}
