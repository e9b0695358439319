/*
 * Declares ClientFeature, a type with no fields or methods.
 */
package com.rennolix.HealthBox.model;

public class ClientFeature {

}
