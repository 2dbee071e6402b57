/*
 * Declares an empty class that holds no state and defines no methods.
 */
package com.jaldetor.myfirstcarsbaby;

public class Animators {
}
