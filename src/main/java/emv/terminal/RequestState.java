/*
 * Marks a request as either Pending or Failed; those are its only two values.
 */
package emv.terminal;

enum RequestState 
{ 
    Pending, 
    Failed;
}
