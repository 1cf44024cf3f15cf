// Stands in for the outside base framework; written from this project's callers.
package com.melnelor.bdf.common.jdbc;

import java.util.HashMap;

public class FieldMap extends HashMap<String, Object> {
}
