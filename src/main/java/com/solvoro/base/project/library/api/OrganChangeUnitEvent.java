package com.solvoro.base.project.library.api;

/**
 * 机构切换
 */
public class OrganChangeUnitEvent {
}
