/*
 * Holds the first and last sales dates as public mutable fields.
 */
package com.lorsatia.app.data.model;

import java.util.Date;

public class SalesDates {
    public Date first_sales_date;
    public Date last_sales_date;
}
