package com.ixrolin.configuration;

/**
 * Empty class with no fields or methods.
 */
public class ConfigurationValidatorBase {

}
