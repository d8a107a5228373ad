/*
 * Three public lists of country, language and version strings, with no behavior.
 */
package com.lorsatia.app.data.model;

import com.google.b.a.c;

import java.util.List;

public class ReviewMeta
{
    @c(a = "country")
    public List<String> countries;

    @c(a = "language")
    public List<String> languages;

    @c(a = "version")
    public List<String> versions;
}
