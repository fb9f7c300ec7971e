package com.mivorio.dev623844.app651369;

/**
 * Base of the screens that list other screens, such as the dashboards.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {
}
