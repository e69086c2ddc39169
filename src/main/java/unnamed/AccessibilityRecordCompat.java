/*
 * Wraps an Android AccessibilityRecord and forwards reads and writes to it. The static setters and
 * getters for max scroll and virtual source check Build.VERSION.SDK_INT and call into the nested
 * Api15Impl or Api16Impl holders only on levels that have those methods. Below the level they
 * return 0 or do nothing. The deprecated instance methods use the wrapped record: most call it
 * directly, while the max-scroll methods and the two-argument setSource go through the static
 * helpers so they get the same level checks.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Parcelable;
import android.view.View;
import android.view.accessibility.AccessibilityRecord;

import androidx.annotation.DoNotInline;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.util.List;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

public class AccessibilityRecordCompat {
    /**
     * Holds the max-scroll calls that exist only from API 15; every public caller checks SDK_INT
     * >= 15 before reaching any method here.
     */
    @RequiresApi(15)
    static class Api15Impl {
        /**
         * Static-only holder, so the constructor is private and never called.
         */
        private Api15Impl() {
        }

        @DoNotInline
        static int getMaxScrollX(AccessibilityRecord record) {
            return record.getMaxScrollX();
        }

        @DoNotInline
        static int getMaxScrollY(AccessibilityRecord record) {
            return record.getMaxScrollY();
        }

        @DoNotInline
        static void setMaxScrollX(AccessibilityRecord record, int scrollX) {
            record.setMaxScrollX(scrollX);
        }

        @DoNotInline
        static void setMaxScrollY(AccessibilityRecord record, int scrollY) {
            record.setMaxScrollY(scrollY);
        }
    }

    /**
     * Holds the virtual-descendant setSource call, reached only after the caller has checked
     * SDK_INT >= 16.
     */
    @RequiresApi(16)
    static class Api16Impl {
        private Api16Impl() {
        }

        @DoNotInline
        static void setSource(AccessibilityRecord record, View root, int virtualDescendantId) {
            record.setSource(root, virtualDescendantId);
        }
    }

    /**
     * Casts the argument to AccessibilityRecord, so any other type throws ClassCastException; null
     * passes the cast and is stored, which is why equals and hashCode test for a null record.
     */
    @Deprecated
    public AccessibilityRecordCompat(Object n) {
        this.record = (AccessibilityRecord) n;
    }

    /**
     * Obtains a new pooled record filled from n's record and wraps it; n itself must not be null.
     */
    @Deprecated
    public static AccessibilityRecordCompat copy(AccessibilityRecordCompat n) {
        return new AccessibilityRecordCompat(AccessibilityRecord.obtain(n.record));
    }

    /**
     * Wraps a fresh record taken from the platform's pool.
     */
    @Deprecated
    public static AccessibilityRecordCompat obtain() {
        return new AccessibilityRecordCompat(AccessibilityRecord.obtain());
    }

    /**
     * Below API 15 the value is dropped without any signal to the caller.
     */
    public static void setMaxScrollX(@NonNull AccessibilityRecord record, int scrollX) {
        if (Build.VERSION.SDK_INT >= 15) {
            Api15Impl.setMaxScrollX(record, scrollX);
        }
    }

    public static void setMaxScrollY(@NonNull AccessibilityRecord record, int scrollY) {
        if (Build.VERSION.SDK_INT >= 15) {
            Api15Impl.setMaxScrollY(record, scrollY);
        }
    }

    /**
     * root may be null; below API 16 the call is skipped and the record's source stays as it was.
     */
    public static void setSource(@NonNull AccessibilityRecord record, @Nullable View root, int virtualDescendantId) {
        if (Build.VERSION.SDK_INT >= 16) {
            Api16Impl.setSource(record, root, virtualDescendantId);
        }
    }

    /**
     * Below API 15 this returns 0, which callers cannot tell apart from a record that really holds
     * 0.
     */
    public static int getMaxScrollX(@NonNull AccessibilityRecord record) {
        if (Build.VERSION.SDK_INT >= 15) {
            return Api15Impl.getMaxScrollX(record);
        }
        return 0;
    }

    public static int getMaxScrollY(@NonNull AccessibilityRecord record) {
        if (Build.VERSION.SDK_INT >= 15) {
            return Api15Impl.getMaxScrollY(record);
        }
        return 0;
    }
    /**
     * Set once in the constructor. If it was given null, every forwarding method except equals and
     * hashCode throws NullPointerException.
     */
    private final AccessibilityRecord record;

    /**
     * Routes through the static overload so it gets the API 16 check instead of calling the record
     * directly.
     */
    @Deprecated
    public void setSource(View root, int virtualDescendantId) {
        setSource(this.record, root, virtualDescendantId);
    }

    @Deprecated
    public void setMaxScrollX(int scrollX) {
        setMaxScrollX(this.record, scrollX);
    }

    @Deprecated
    public void setMaxScrollY(int scrollY) {
        setMaxScrollY(this.record, scrollY);
    }

    @Deprecated
    public int getMaxScrollX() {
        return getMaxScrollX(this.record);
    }

    @Deprecated
    public int getMaxScrollY() {
        return getMaxScrollY(this.record);
    }

    /**
     * Returns the record to the platform pool; after this the wrapper must not be read or written,
     * since the record may be handed out again.
     */
    @Deprecated
    public void recycle() {
        this.record.recycle();
    }

    @Override
    @Deprecated
    public boolean equals(Object rhs) {
        // The same wrapper is equal to itself without looking at the record.
        if (this == rhs) {
            return true;
        }
        if (!(rhs instanceof AccessibilityRecordCompat)) {
            return false;
        }
        AccessibilityRecordCompat other = (AccessibilityRecordCompat) rhs;
        AccessibilityRecord accessibilityRecord = this.record;
        // Two wrappers around null are equal; a null record is never equal to a non-null one.
        if (accessibilityRecord == null) {
            return other.record == null;
        }
        // Equality of wrappers follows the wrapped records' own equals.
        return accessibilityRecord.equals(other.record);
    }

    @Deprecated
    public int getAddedCount() {
        return this.record.getAddedCount();
    }

    @Deprecated
    public CharSequence getBeforeText() {
        return this.record.getBeforeText();
    }

    @Deprecated
    public CharSequence getClassName() {
        return this.record.getClassName();
    }

    @Deprecated
    public CharSequence getContentDescription() {
        return this.record.getContentDescription();
    }

    @Deprecated
    public int getCurrentItemIndex() {
        return this.record.getCurrentItemIndex();
    }

    @Deprecated
    public int getFromIndex() {
        return this.record.getFromIndex();
    }

    /**
     * Gives back the raw record as Object; callers cast it to AccessibilityRecord.
     */
    @Deprecated
    public Object getImpl() {
        return this.record;
    }

    @Deprecated
    public int getItemCount() {
        return this.record.getItemCount();
    }

    @Override
    @Deprecated
    public int hashCode() {
        // Mirrors equals: a null record hashes to 0, otherwise the record's own hash, so equal
        // wrappers give equal hashes.
        AccessibilityRecord accessibilityRecord = this.record;
        if (accessibilityRecord == null) {
            return 0;
        }
        return accessibilityRecord.hashCode();
    }

    @Deprecated
    public Parcelable getParcelableData() {
        return this.record.getParcelableData();
    }

    @Deprecated
    public int getRemovedCount() {
        return this.record.getRemovedCount();
    }

    @Deprecated
    public int getScrollX() {
        return this.record.getScrollX();
    }

    @Deprecated
    public int getScrollY() {
        return this.record.getScrollY();
    }

    @Deprecated
    @SuppressLint({"KotlinPropertyAccess"})
    public AccessibilityNodeInfoCompat getSource() {
        // Wraps whatever node the record reports as its source in an AccessibilityNodeInfoCompat.
        return AccessibilityNodeInfoCompat.wrap(this.record.getSource());
    }

    @Deprecated
    public List<CharSequence> getText() {
        return this.record.getText();
    }

    @Deprecated
    public int getToIndex() {
        return this.record.getToIndex();
    }

    @Deprecated
    public int getWindowId() {
        return this.record.getWindowId();
    }

    @Deprecated
    public boolean isChecked() {
        return this.record.isChecked();
    }

    @Deprecated
    public boolean isEnabled() {
        return this.record.isEnabled();
    }

    @Deprecated
    public boolean isFullScreen() {
        return this.record.isFullScreen();
    }

    @Deprecated
    public boolean isPassword() {
        return this.record.isPassword();
    }

    @Deprecated
    public boolean isScrollable() {
        return this.record.isScrollable();
    }

    @Deprecated
    public void setAddedCount(int addedCount) {
        this.record.setAddedCount(addedCount);
    }

    @Deprecated
    public void setBeforeText(CharSequence beforeText) {
        this.record.setBeforeText(beforeText);
    }

    @Deprecated
    public void setChecked(boolean isChecked) {
        this.record.setChecked(isChecked);
    }

    @Deprecated
    public void setClassName(CharSequence className) {
        this.record.setClassName(className);
    }

    @Deprecated
    public void setContentDescription(CharSequence contentDescription) {
        this.record.setContentDescription(contentDescription);
    }

    @Deprecated
    public void setCurrentItemIndex(int currentItemIndex) {
        this.record.setCurrentItemIndex(currentItemIndex);
    }

    @Deprecated
    public void setEnabled(boolean isEnabled) {
        this.record.setEnabled(isEnabled);
    }

    @Deprecated
    public void setFromIndex(int fromIndex) {
        this.record.setFromIndex(fromIndex);
    }

    @Deprecated
    public void setFullScreen(boolean isFullScreen) {
        this.record.setFullScreen(isFullScreen);
    }

    @Deprecated
    public void setItemCount(int itemCount) {
        this.record.setItemCount(itemCount);
    }

    @Deprecated
    public void setParcelableData(Parcelable parcelableData) {
        this.record.setParcelableData(parcelableData);
    }

    @Deprecated
    public void setPassword(boolean isPassword) {
        this.record.setPassword(isPassword);
    }

    @Deprecated
    public void setRemovedCount(int removedCount) {
        this.record.setRemovedCount(removedCount);
    }

    @Deprecated
    public void setScrollX(int scrollX) {
        this.record.setScrollX(scrollX);
    }

    @Deprecated
    public void setScrollY(int scrollY) {
        this.record.setScrollY(scrollY);
    }

    @Deprecated
    public void setScrollable(boolean scrollable) {
        this.record.setScrollable(scrollable);
    }

    @Deprecated
    @SuppressLint({"KotlinPropertyAccess"})
    public void setSource(View root) {
        this.record.setSource(root);
    }

    @Deprecated
    public void setToIndex(int toIndex) {
        this.record.setToIndex(toIndex);
    }
}
