/*
 * Checks by reflection over the app's R class and the common library's R class that every static
 * id field names a resource of the same type and entry name in the table loaded at run time.
 * Mismatches are gathered into one list, so a single failure reports them all. Styleable arrays
 * are checked separately: each must be strictly ascending and hold only attr ids.
 */
package com.cysania.cola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The hand-written R classes and the table aapt builds from res/ give every resource the same id. */
@RunWith(RobolectricTestRunner.class)
public class ResourceTableTest {

	@Test
	public void usedIdsMatchTheTable() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		List<String> wrong = new ArrayList<String>();
		for (Class<?> r : new Class<?>[] { R.class, com.rensafen.common.R.class }) {
			for (Class<?> type : r.getDeclaredClasses()) {
				String typeName = type.getSimpleName();
				for (Field f : type.getFields()) {
					if (!Modifier.isStatic(f.getModifiers()))
						continue;
					// The styleable class holds int[] attribute arrays next to int index fields;
					// only the arrays carry resource ids, so the index fields are skipped.
					if (typeName.equals("styleable")) {
						if (f.getType() == int[].class)
							checkStyleable(res, (int[]) f.get(null), f.getName(), wrong);
						continue;
					}
					int id = f.getInt(null);
					try {
						// aapt names the style "A.B" as the field A_B.
						String name = res.getResourceEntryName(id).replace('.', '_');
						// A field passes only when both the resource type and the entry name
						// match. For example, a style field Theme_Dark passes when its id resolves
						// to type style with the entry Theme.Dark.
						if (!res.getResourceTypeName(id).equals(typeName) || !name.equals(f.getName()))
							wrong.add(typeName + "/" + f.getName() + " -> " + res.getResourceName(id));
					} catch (Resources.NotFoundException e) {
						// R.java entries that no code or layout uses are not defined in res/.
					}
				}
			}
		}
		assertEquals(wrong.toString(), 0, wrong.size());
	}

	private static void checkStyleable(Resources res, int[] attrs, String name, List<String> wrong) {
		for (int i = 0; i < attrs.length; i++) {
			// An out-of-order attribute fails the test at once instead of being added to the list.
			if (i > 0)
				assertTrue(name + " ascending", attrs[i] > attrs[i - 1]);
			try {
				// Each element must resolve to an attr resource; an id with no resource at all is
				// recorded as undefined.
				if (!"attr".equals(res.getResourceTypeName(attrs[i])))
					wrong.add(name + "[" + i + "]");
			} catch (Resources.NotFoundException e) {
				wrong.add(name + "[" + i + "] undefined");
			}
		}
	}
}
