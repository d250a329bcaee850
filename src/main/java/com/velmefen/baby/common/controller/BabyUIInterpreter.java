/*
 * Declares an empty class with no fields, methods or constructors.
 */
package com.velmefen.baby.common.controller;

public class BabyUIInterpreter {
}
