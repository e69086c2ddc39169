/*
 * Empty class with no fields or methods; an instance carries no data.
 */
package com.solvoro.base.project.library.api;

public class ChangeTabEvent {
}
