/*
 * Static getter and setter pairs that take a PaginationData as an argument and read or write its
 * three protected fields, so other code can reach them without accessor methods on the instance.
 */
package com.lorsatia.app.framework.model;

public class PaginationData$$PackageHelper {
    public static int accessPaginationData$FG$mPageIndex(PaginationData i) {return i.mPageIndex;}
    public static void accessPaginationData$FS$mPageIndex(PaginationData i, int p) {i.mPageIndex = p;}
    public static int accessPaginationData$FG$mPageNum(PaginationData i) {return i.mPageNum;}
    public static void accessPaginationData$FS$mPageNum(PaginationData i, int p) {i.mPageNum = p;}
    public static String accessPaginationData$FG$mErrorMessage(PaginationData i) {return i.mErrorMessage;}
    public static void accessPaginationData$FS$mErrorMessage(PaginationData i, String p) {i.mErrorMessage = p;}
}
