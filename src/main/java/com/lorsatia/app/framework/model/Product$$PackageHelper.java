/*
 * Static getter and setter pairs for Product's protected sales-date fields; Product$$Parcelable
 * uses them to write and restore those dates.
 */
package com.lorsatia.app.framework.model;

import java.util.Date;

public class Product$$PackageHelper {
    public static Date accessProduct$FG$firstSalesDate(Product i) {return i.firstSalesDate;}
    public static void accessProduct$FS$firstSalesDate(Product i, Date p) {i.firstSalesDate = p;}
    public static Date accessProduct$FG$lastSalesDate(Product i) {return i.lastSalesDate;}
    public static void accessProduct$FS$lastSalesDate(Product i, Date p) {i.lastSalesDate = p;}
}
