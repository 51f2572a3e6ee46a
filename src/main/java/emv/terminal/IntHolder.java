package emv.terminal;

/**
 * Mutable int wrapper: a method can change value and the caller sees the change. It starts at
 * zero.
 */
class IntHolder {
	int value;
	
	IntHolder()
	{
		this.value = 0;
	}
}
