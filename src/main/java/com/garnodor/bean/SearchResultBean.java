/*
 * Declares an empty class with no fields or methods.
 */
package com.garnodor.bean;

public class SearchResultBean {
}
