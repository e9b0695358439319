/*
 * Empty abstract root that makes every subclass Serializable without declaring it.
 */
package com.rennolix.HealthBox.model;

import java.io.Serializable;

public abstract class Base implements Serializable {

}
