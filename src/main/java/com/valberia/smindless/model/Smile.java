/*
 * Immutable value pairing a key and inputs with an output and premium flag.
 */
package com.valberia.smindless.model;

import java.util.List;

public record Smile(String key, List<String> inputs, String output, boolean premium) {
}
