package com.torteren.secondmoveliveproject.bean;

/** One comment of an article (no field of it is read here). */
public class ArticleCommentBean {
}
