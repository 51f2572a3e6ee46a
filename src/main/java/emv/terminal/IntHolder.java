/*
 * Mutable int box starting at zero, shared by reference between methods.
 */
package emv.terminal;

class IntHolder {
	int it;
	
	IntHolder()
	{
		this.it = 0;
	}
}
