/*
 * Holds one review's fields, with a placeholder reviewer name and an ordering by date, newest
 * first.
 */
package com.lorsatia.app.data.model;

import java.util.Date;

public class Review implements Comparable<Review>
{
    private String country;
    private String title;
    private String text;
    private String reviewer;
    private String device;
    private String version;
    private Date date;
    private double rating;
    private String language;
    private String language_name;

    public Date getDate()
    {
        return date;
    }

    public String getCountry()
    {
        return country;
    }

    public String getTitle()
    {
        return title;
    }

    public String getText()
    {
        return text;
    }

    public String getReviewer()
    {
        // A missing reviewer name is shown as "--" instead of null.
        return (reviewer == null ? "--" : reviewer);
    }

    public String getDevice()
    {
        return device;
    }

    public String getVersion()
    {
        return version;
    }

    public double getRating()
    {
        return rating;
    }

    public String getLanguage()
    {
        return language;
    }

    public String getLanguageName()
    {
        return language_name;
    }

    @Override
    public int compareTo(Review another)
    {
        // Compares the other review's date to this one, reversing natural order so that sorting
        // gives newest first; a null date on either review makes this throw.
        return another.getDate().compareTo(getDate());
    }
}
