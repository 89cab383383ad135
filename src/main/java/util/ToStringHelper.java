/*
 * Collects values in call order and joins them with ", " inside braces, after the simple name of
 * the object's runtime class.
 */
package util;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds "SimpleName{value, value}" for toString methods.
 */
public final class ToStringHelper {
    private final String name;
    private final List<Object> values = new ArrayList<>();

    private ToStringHelper(String name) {
        this.name = name;
    }

    public static ToStringHelper of(Object self) {
        return new ToStringHelper(self.getClass().getSimpleName());
    }

    public ToStringHelper with(Object value) {
        values.add(value);
        return this;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(name).append('{');
        for (int i = 0; i < values.size(); i++) {
            // For of(point).with(3).with(null) this gives "Point{3, null}", and with no values it
            // gives "Point{}".
            sb.append(i == 0 ? "" : ", ").append(values.get(i));
        }
        return sb.append('}').toString();
    }
}
