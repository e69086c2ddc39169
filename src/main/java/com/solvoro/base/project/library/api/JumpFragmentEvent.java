/*
 * Empty class holding no fields; only its type can be told apart.
 */
package com.solvoro.base.project.library.api;

public class JumpFragmentEvent {
}
