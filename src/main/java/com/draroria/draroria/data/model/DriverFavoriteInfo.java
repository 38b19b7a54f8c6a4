/*
 * Pairs a driver's profile with that driver's list of hails, plus two key-name constants.
 */
package com.draroria.draroria.data.model;

import java.util.List;

public class DriverFavoriteInfo {
    public static final String HAILS="hails";
    public static final String SERVICEAREA="serviceArea";
    public RegisterDriverInfo driverInfo;
    public List<PerformHailInfo> listHailInfo;
}
