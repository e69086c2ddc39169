package unnamed;

/** The dialog's name for the updater's flags; the same store as UpdatePreferences. */
public class PreferenceUtils extends UpdatePreferences {
}
