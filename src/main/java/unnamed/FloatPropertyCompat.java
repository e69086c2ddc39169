/*
 * Describes a named float attribute of objects of type T through abstract get and set methods. The
 * API 24 factory adapts a platform FloatProperty, taking its name and forwarding both calls to it.
 */
package unnamed;

import android.util.FloatProperty;

import androidx.annotation.RequiresApi;

public abstract class FloatPropertyCompat<T> {
    final String mPropertyName;

    public FloatPropertyCompat(String name) {
        this.mPropertyName = name;
    }

    @RequiresApi(24)
    public static <T> FloatPropertyCompat<T> createFloatPropertyCompat(final FloatProperty<T> property) {
        return new FloatPropertyCompat<T>(property.getName()) {
            @Override
            public float getValue(T object) {
                // Unboxes the Float from property.get, so a null result throws
                // NullPointerException.
                return property.get(object).floatValue();
            }

            @Override
            public void setValue(T object, float value) {
                property.setValue(object, value);
            }
        };
    }

    public abstract float getValue(T object);

    public abstract void setValue(T object, float value);
}
