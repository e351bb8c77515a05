/*
 * Summary variant wrapping an int resource id, compared and hashed by that id alone; the hash
 * equals the id, so two instances with id 42 are equal and both hash to 42.
 */
package app.telemetry;

public final class StringResource extends Summary {
	public final int stringRes;

	public StringResource(final int stringRes) {
		super();
		this.stringRes = stringRes;
	}

	@Override
	public final boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof StringResource)) {
			return false;
		}
		StringResource resource = (StringResource) other;
		if (this.stringRes != resource.stringRes) {
			return false;
		}
		return true;
	}

	@Override
	public final int hashCode() {
		return Integer.hashCode(this.stringRes);
	}

	@Override
	public final String toString() {
		// Prints as Res(stringRes=N), using the short name Res rather than the class name.
		return androidx.camera.core.impl.x_2.endToString(new StringBuilder("Res(stringRes="), this.stringRes, ')');
	}
}
