/*
 * Declares an empty package-private class with no fields or methods.
 */
package Dalmetec.Services.Helpers;

class WorkQueue$1
{
}
