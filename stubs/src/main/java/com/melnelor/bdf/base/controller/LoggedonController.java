// Stands in for the outside base framework; written from this project's callers.
package com.melnelor.bdf.base.controller;

public class LoggedonController extends BaseController {
}
