package com.velvalor.administrator.news.home.entity;

/**
 * 比分列表项: the fields of a news item (id, title, author, time) without a thumbnail, so a
 * score row opens its detail as a NewEntity.
 */
public class SortEntity extends NewEntity {
}
