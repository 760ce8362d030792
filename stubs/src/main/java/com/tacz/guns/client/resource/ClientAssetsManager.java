// Stand-in for the gun mod's client assets manager (same Gson as the common one).
package com.tacz.guns.client.resource;

import com.google.gson.Gson;
import com.tacz.guns.resource.CommonAssetsManager;

public class ClientAssetsManager {
    public static final Gson GSON = CommonAssetsManager.GSON;
}
