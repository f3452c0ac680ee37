/*
 * Declares an empty event type with no fields or methods.
 */
package com.quavitec.motakamelinventory.EventBusObjects;

public class MainActivityEvent {
}
