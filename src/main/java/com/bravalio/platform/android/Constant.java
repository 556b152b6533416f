/*
 * Static settings shared across the process, plus the GooglePlayPayHelper list whose entries the
 * game's onActivityResult feeds, as PayExample's GameActivity shows.
 */
package com.bravalio.platform.android;

import com.bravalio.platform.android.google.utils.GooglePlayPayHelper;
import com.bravalio.platform.android.model.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings that the caller sets before it starts a purchase.
 */
public class Constant {

	public static List<GooglePlayPayHelper> googlePlayPayHelpers = new ArrayList<GooglePlayPayHelper>();

	public static String platformURL = "";
	public static String base64EncodedPublicKey = "";
	public static boolean isDebugMode = false;
	public static User currentUser = null;
}
