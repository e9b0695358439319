/*
 * Adds no members to ClientFeature, so it behaves exactly like its parent.
 */
package com.rennolix.HealthBox.model;

public class HtmlFeature extends ClientFeature {

}
