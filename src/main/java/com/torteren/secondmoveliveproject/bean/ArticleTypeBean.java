package com.torteren.secondmoveliveproject.bean;

/** One article type (no field of it is read here). */
public class ArticleTypeBean {
}
