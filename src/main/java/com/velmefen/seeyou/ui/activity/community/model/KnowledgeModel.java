/*
 * Empty model class with no fields or methods; instances carry no data.
 */
package com.velmefen.seeyou.ui.activity.community.model;

public class KnowledgeModel {
}
