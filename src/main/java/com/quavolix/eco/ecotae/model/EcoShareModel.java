package com.quavolix.eco.ecotae.model;

public class EcoShareModel {
}
